/*
 * Declares Retrofit endpoints under the group path for creating groups, adding and removing
 * members, listing groups by search key, and reading members, name, picture and member count. It
 * also covers dismissing, quitting and renaming. Group ids travel as Strings in query parameters,
 * while the create, member and rename calls post request objects as the body. Each call returns an
 * RxJava Observable that performs the request on subscription.
 */
package im.lepu.weizhifu.network;

import im.lepu.weizhifu.bean.AddGroupUserReq;
import im.lepu.weizhifu.bean.CreateGroupReq;
import im.lepu.weizhifu.bean.DeleteGroupUserReq;
import im.lepu.weizhifu.bean.GroupInfo;
import im.lepu.weizhifu.bean.IMGroupInfo;
import im.lepu.weizhifu.bean.ModifyGroupNameReq;
import im.lepu.weizhifu.bean.Result;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * dismissGroup and quitGroup change server state but are declared as GET, so their groupId and
 * userId travel in the query string.
 */
public interface GroupService {

    /**
     * Compile-time constant prefixed onto every path in this interface.
     */
    String moduleName = "group";

    /**
     * 创建群
     */
    @POST(moduleName + "/createGroup")
    Observable<Result<Long>> createGroup(@Body CreateGroupReq createGroupReq);

    /**
     * 添加群用户
     */
    @POST(moduleName + "/addGroupUser")
    Observable<Result> addGroupUser(@Body AddGroupUserReq addGroupUserReq);

    /**
     * 删除群用户
     */
    @POST(moduleName + "/deleteGroupUser")
    Observable<Result> deleteGroupUser(@Body DeleteGroupUserReq deleteGroupUserReq);

    /**
     * 获取群列表
     */
    @GET(moduleName + "/getGroupList")
    Observable<Result<List<GroupInfo>>> getGroupList(@Query("userId") String userId, @Query("searchKey") String searchKey);

    /**
     * 获取群用户信息列表
     */
    @GET(moduleName + "/getGroupUserList")
    Observable<Result<GroupInfo>> getGroupUserList(@Query("groupId") String groupId, @Query("userId") String userId);

    /**
     * 获取群名称和头像
     */
    @GET(moduleName + "/getGroupNameAndHeadPicture")
    Observable<Result<IMGroupInfo>> getGroupNameAndHeadPicture(@Query("groupId") String groupId);

    /**
     * 获取群用户数
     */
    @GET(moduleName + "/getGroupUserCount")
    Observable<Result<Long>> getGroupUserCount(@Query("groupId") String groupId);

    /**
     * 解散群
     */
    @GET(moduleName + "/dismissGroup")
    Observable<Result> dismissGroup(@Query("groupId") String groupId, @Query("userId") String userId);

    /**
     * 退出群
     */
    @GET(moduleName + "/quitGroup")
    Observable<Result> quitGroup(@Query("groupId") String groupId, @Query("userId") String userId);

    /**
     * 修改群名
     */
    @POST(moduleName + "/modifyGroupName")
    Observable<Result> modifyGroupName(@Body ModifyGroupNameReq modifyGroupNameReq);

}
