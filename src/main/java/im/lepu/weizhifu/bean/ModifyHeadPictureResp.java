/*
 * Holds a single headPicture string with a plain getter and setter and no checks.
 */
package im.lepu.weizhifu.bean;

public class ModifyHeadPictureResp {
    private String headPicture;

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }
}
