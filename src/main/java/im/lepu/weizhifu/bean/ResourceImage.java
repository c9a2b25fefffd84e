package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A picture of a circle message (full URL).
 */
@Getter
@Setter
public class ResourceImage {
    private String url;
}
