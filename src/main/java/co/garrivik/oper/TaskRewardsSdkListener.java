package co.garrivik.oper;

import android.content.Context;

/** Gives the reward of a task offer of a network. */
public interface TaskRewardsSdkListener {
    void onReward(Context context, String network, int amount);
}
