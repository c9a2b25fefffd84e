package im.lepu.weizhifu.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A place attached to a circle message; longitude or latitude 0 means no place.
 */
@Getter
@Setter
public class Position implements Serializable {
    private double longitude;
    private double latitude;
    private String address;
}
