package im.lepu.weizhifu.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * One banner page: picture URL and link.
 */
@Getter
@Setter
public class Banner implements Serializable {
    private String img;
    private String url;
}
