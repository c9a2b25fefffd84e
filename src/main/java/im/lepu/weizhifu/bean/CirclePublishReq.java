/*
 * Carries a circle publish request made of a user id, the post content as a CircleMessageReq and a
 * Position. All three are set and read through plain accessors with no checks.
 */
package im.lepu.weizhifu.bean;

public class CirclePublishReq {
    private String userId;
    private CircleMessageReq circleInfo;
    private Position position;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public CircleMessageReq getCircleInfo() {
        return circleInfo;
    }

    public void setCircleInfo(CircleMessageReq circleInfo) {
        this.circleInfo = circleInfo;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
}
