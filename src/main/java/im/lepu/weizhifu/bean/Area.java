/*
 * Serializable, so a picked province or city can be put into an Intent or Bundle.
 */
package im.lepu.weizhifu.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A province or city.
 */
@Getter
@Setter
public class Area implements Serializable {
    private long id;
    private String name;
}
