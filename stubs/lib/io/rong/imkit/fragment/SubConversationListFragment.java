// Stand-in for the RongIM 2.x SDK's io.rong.imkit.fragment.SubConversationListFragment: the group
// conversations of the connected user, each row opening rong://<package>/conversation/group.
package io.rong.imkit.fragment;

public class SubConversationListFragment extends ConversationListFragment {
    @Override
    boolean listsGroups() {
        return true;
    }
}
