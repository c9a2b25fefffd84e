/*
 * Holds a single serverMobilephone string, which is null until set, with a plain getter and
 * setter.
 */
package im.lepu.weizhifu.bean;

public class SystemInfo {
    private String serverMobilephone;

    public String getServerMobilephone() {
        return serverMobilephone;
    }

    public void setServerMobilephone(String serverMobilephone) {
        this.serverMobilephone = serverMobilephone;
    }
}
