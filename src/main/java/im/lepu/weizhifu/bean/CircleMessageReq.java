package im.lepu.weizhifu.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The message of a publish request: type 1 pictures, 2 video. images and video are made empty up
 * front and filled with OSS object keys by the upload threads (images is safe for several
 * threads).
 */
@Getter
@Setter
public class CircleMessageReq {
    private String content;
    private int type;
    private List<String> images = Collections.synchronizedList(new ArrayList<String>());
    private ResourceVideo video = new ResourceVideo();
}
