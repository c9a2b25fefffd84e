/*
 * Holds one int count with a plain getter and setter. The count reads as 0 until it is set.
 */
package im.lepu.weizhifu.bean;

public class NewFriendCount {
    private int nameFriendCount;

    public int getNameFriendCount() {
        return nameFriendCount;
    }

    public void setNameFriendCount(int nameFriendCount) {
        this.nameFriendCount = nameFriendCount;
    }
}
