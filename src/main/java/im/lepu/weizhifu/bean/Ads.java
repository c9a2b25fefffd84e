/*
 * Holds an image address and a link address, and declares no accessors.
 */
package im.lepu.weizhifu.bean;

public class Ads {
    private String img;
    private String url;
}
