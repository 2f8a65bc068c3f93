package co.garrivik.oper;

import android.content.Context;

/** Gives the reward of an active task. */
public interface TaskActiveListener {
    void onReward(Context context, int amount);
}
