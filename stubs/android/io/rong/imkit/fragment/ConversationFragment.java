// Stand-in for the RongCloud IMKit 2.x ConversationFragment (a vendor SDK no registry serves): the
// body of the app's conversation screen. There is no IM cloud here, so it holds no messages; it
// shows who the conversation is with, as the app's UserInfoProvider answers for the targetId of the
// screen's rong:// URI (the id itself when the provider knows nobody by it).
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class ConversationFragment extends Fragment {
    private TextView target;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        target = new TextView(getActivity());
        target.setGravity(Gravity.CENTER);
        target.setTextSize(16);
        return target;
    }

    /** asked here, not in onCreateView: the activity sets its provider after its layout is made */
    @Override
    public void onResume() {
        super.onResume();
        String targetId = getActivity().getIntent().getData().getQueryParameter("targetId");
        UserInfo info = RongIM.getUserInfo(targetId);
        target.setText(info != null ? info.getName() : targetId);
    }
}
