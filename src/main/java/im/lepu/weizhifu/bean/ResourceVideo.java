package im.lepu.weizhifu.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * A video of a circle message: video and cover, as OSS object keys when published and URLs when
 * read.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ResourceVideo implements Serializable {
    private String url;
    private String cover;
}
