/*
 * Handles screen navigation through the FragmentManager and currentScreen stored in BaseConstants.
 * Push methods build a BaseFragment subclass through its no-arg constructor, give it a Bundle (an
 * empty one if null is passed), record it as currentScreen and add it to a container. They usually
 * also add a back-stack entry named after the class. Pull methods pop entries and may read the new
 * top back into currentScreen. Each fragment's tag and its entry name are both the class name,
 * which is how pullToAssignScreen and pullScreen find fragments from entry names. Most methods
 * catch every exception and only print it, so a null manager or a class without a public no-arg
 * constructor leaves navigation unchanged or half done, and the caller gets no error.
 * setRootScreen registers a listener, in place of the one it registered before, that keeps
 * CurrentRootScreenName, which replaceRootPushScreen pops back to.
 */
package com.jalnorio.webkit.baselib.manager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnorio.webkit.baselib.R;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.fragment.BaseFragment;

/**
 * 页面跳转间接类
 */
public class ScreenManager {
    private static FragmentManager.OnBackStackChangedListener rootScreenListener;

    /**
     * 页面跳转
     */
    public static final void pushScreen(
            Class<? extends BaseFragment> screenClass) {
        try {
            // No Bundle is set here, so getArguments() on this fragment stays null, and
            // pullToAssignScreen treats such a fragment as absent and pushes a new one. If
            // fragmentManager is null, currentScreen is already replaced before the exception is
            // caught below.
            BaseConstants.currentScreen = screenClass.newInstance();
            FragmentTransaction transaction = BaseConstants.fragmentManager
                    .beginTransaction();
            // commit() only schedules the transaction, so the fragment is not attached yet when
            // this method returns.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(R.id.live_viewContainer,
                    BaseConstants.currentScreen, screenClass.getName());
            // If the same class is pushed twice, both entries share one name. Name-based pops then
            // target the most recent matching entry.
            transaction.addToBackStack(screenClass.getName());
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the no-Bundle pushScreen, it adds to live_viewContainer, but it also sets arguments and
     * registers a root listener.
     */
    public static final void pushScreenLive(
            Class<? extends BaseFragment> screenClass, Bundle args) {
        try {
            BaseFragment fragment = screenClass.newInstance();
            if (args == null) {
                args = new Bundle();
            }
            fragment.setArguments(args);
            BaseConstants.currentScreen = fragment;
            FragmentTransaction transaction = BaseConstants.fragmentManager
                    .beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(R.id.live_viewContainer,
                    BaseConstants.currentScreen, screenClass.getName());
            transaction.addToBackStack(screenClass.getName());
            transaction.commit();
            setRootScreen(screenClass.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 替换根节点，类似于创建新任务栈，不用出栈来显示
     */
    public static final void replaceRootPushScreen(
            Class<? extends BaseFragment> screenClass, Bundle args) {
        try {
            BaseFragment fragment = screenClass.newInstance();
            if (args == null) {
                args = new Bundle();
            }
            fragment.setArguments(args);
            BaseConstants.currentScreen = fragment;
            // POP_BACK_STACK_INCLUSIVE synchronously pops the named entry and everything above
            // it. If no entry has that name, nothing is popped.
            BaseConstants.fragmentManager.popBackStackImmediate(BaseConstants.CurrentRootScreenName, FragmentManager.POP_BACK_STACK_INCLUSIVE);//第二个参数为1表示出栈当前的CurrentRoot;
            FragmentTransaction transaction = BaseConstants.fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // replace removes every fragment currently in viewContainer before adding the new one.
            transaction.replace(R.id.viewContainer, BaseConstants.currentScreen, screenClass.getName());
            transaction.addToBackStack(screenClass.getName());
            transaction.commit();
            // Runs the commit now, so the fragment is attached before onResume is called below.
            // onResume is also called by the lifecycle, so its body must tolerate being called
            // again.
            BaseConstants.fragmentManager.executePendingTransactions();
            BaseConstants.currentScreen.onResume();
            setRootScreen(screenClass.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面跳转
     */
    public static final void pushScreen(
            Class<? extends BaseFragment> screenClass, Bundle args) {
        try {
            // The only push that checks for a null manager first, returning before currentScreen
            // is touched.
            if (BaseConstants.fragmentManager == null) {
                return;
            }
            BaseFragment fragment = screenClass.newInstance();
            if (args == null) {
                args = new Bundle();
            }
            fragment.setArguments(args);
            BaseConstants.currentScreen = fragment;
            FragmentTransaction transaction = BaseConstants.fragmentManager
                    .beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(R.id.viewContainer, BaseConstants.currentScreen, screenClass.getName());
            transaction.addToBackStack(screenClass.getName());
            transaction.commit();
            setRootScreen(screenClass.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 拉出对应Screen
     */
    public static final void pushOntoAssignScreen(
            Class<? extends BaseFragment> prevClass,
            Bundle args,
            Class<? extends BaseFragment> popClass) {
        try {
            BaseFragment prevFragment = prevClass.newInstance();
            if (args == null) {
                args = new Bundle();
            }
            prevFragment.setArguments(args);
            BaseConstants.currentScreen = prevFragment;
            // Flag 0 keeps the named entry and pops only the entries above it. The pop is queued
            // before the add below, so it runs first. Example: with stack [A,B,C], popClass A and
            // prevClass D, the stack becomes [A,D]. If popClass is not on the stack, nothing is
            // popped and the result is [A,B,C,D].
            BaseConstants.fragmentManager.popBackStack(popClass.getName(), 0);

            FragmentTransaction transaction = BaseConstants.fragmentManager
                    .beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(R.id.viewContainer, BaseConstants.currentScreen, prevClass.getName());
            transaction.addToBackStack(prevClass.getName());
            transaction.commit();
            setRootScreen(prevClass.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 拉出对应Screen
     */
    public static final void pullToAssignScreen(
            Class<? extends BaseFragment> prevClass, Bundle args) {
        try {
            // Synchronously pops down to the newest prevClass entry and keeps it on top. Example:
            // [A,B,C] with prevClass B becomes [A,B], and currentScreen becomes B's fragment,
            // found by its tag.
            BaseConstants.fragmentManager.popBackStackImmediate(
                    prevClass.getName(), 0);
            // 如果没有该页面则先创建
            BaseConstants.currentScreen = (BaseFragment) BaseConstants.fragmentManager
                    .findFragmentByTag(prevClass.getName());
            // A missing fragment, or one pushed without arguments, is replaced by a fresh push
            // through pushScreen.
            if (BaseConstants.currentScreen == null
                    || BaseConstants.currentScreen.getArguments() == null) {
                pushScreen(prevClass, args);
            } else if (args != null) {
                // putAll merges the new values: keys in args overwrite existing ones and all other
                // keys stay. With null args the existing arguments are left unchanged.
                BaseConstants.currentScreen.getArguments().putAll(args);
            }
            BaseConstants.currentScreen.onResume();
            setRootScreen(prevClass.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 直接替换当前页
     */
    public static final void replaceCurScreen(
            Class<? extends BaseFragment> prevClass, Bundle args) {
        try {
            BaseFragment prevFragment = prevClass.newInstance();
            if (args == null) {
                args = new Bundle();
            }
            prevFragment.setArguments(args);
            BaseConstants.currentScreen = prevFragment;

            FragmentTransaction transaction = BaseConstants.fragmentManager
                    .beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The pop is queued before this transaction is committed, so it runs first and the top
            // entry is swapped. Example: [A,B] becomes [A,D]. On an empty stack the pop does
            // nothing, and the result is [D].
            BaseConstants.fragmentManager.popBackStack();
            transaction.add(R.id.viewContainer, BaseConstants.currentScreen, prevClass.getName());
            transaction.addToBackStack(prevClass.getName());
            transaction.commit();
            setRootScreen(prevClass.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 拉出页面
     */
    public static final void pullScreen() {
        if (BaseConstants.fragmentManager == null) {
            return;
        }
        // If the top entry is the audio player fragment and it is not marked hidden, the fragment
        // is only detached. Its entry stays on the stack and the method returns.
        if (BaseConstants.fragmentManager.getBackStackEntryCount() > 1) {

            int nIndex = BaseConstants.fragmentManager.getBackStackEntryCount() - 1;
            FragmentManager.BackStackEntry bsi = BaseConstants.fragmentManager.getBackStackEntryAt(nIndex);
            String strTag = bsi.getName();
            if ((TextUtils.equals(strTag, "com.jalnorio.wtyvideoplayerkit.fragment.AudioPlayerFragment")) && !BaseConstants.audioFragmentIsHidden) {
                FragmentTransaction transaction = BaseConstants.fragmentManager.beginTransaction();
                transaction.detach(BaseConstants.fragmentManager.findFragmentByTag(strTag));
                transaction.commit();
                return;
            }
        }
        if (BaseConstants.isPause) {
            return;
        }
        // With two or more entries, one entry is popped. With exactly one, that entry's fragment
        // is recorded and pullScreenLast empties the stack, which fires the setRootScreen
        // listener with a count of 0.
        if (BaseConstants.fragmentManager.getBackStackEntryCount() > 1) {

            BaseConstants.fragmentManager.popBackStackImmediate();

            FragmentManager.BackStackEntry bsi = BaseConstants.fragmentManager.getBackStackEntryAt(BaseConstants.fragmentManager
                    .getBackStackEntryCount() - 1);

            Fragment f = BaseConstants.fragmentManager.findFragmentByTag(bsi
                    .getName());
            // instanceof is also false for a null result, so currentScreen only changes when a
            // BaseFragment is found.
            if (f instanceof BaseFragment) {
                BaseConstants.currentScreen = (BaseFragment) BaseConstants.fragmentManager
                        .findFragmentByTag(BaseConstants.fragmentManager
                                .getBackStackEntryAt(
                                        BaseConstants.fragmentManager
                                                .getBackStackEntryCount() - 1)
                                .getName());
            }
        } else if (BaseConstants.fragmentManager.getBackStackEntryCount() == 1) {
            Fragment f = BaseConstants.fragmentManager.findFragmentByTag(BaseConstants.fragmentManager
                    .getBackStackEntryAt(0).getName());
            if (f instanceof BaseFragment) {
                BaseConstants.currentScreen = (BaseFragment) BaseConstants.fragmentManager
                        .findFragmentByTag(BaseConstants.fragmentManager
                                .getBackStackEntryAt(0).getName());

                pullScreenLast();
            }
        }
    }

    /**
     * 拉去直播页面
     */
    public static final void pullScreen_Live() {
        if (BaseConstants.fragmentManager == null) {
            return;
        }
        if (BaseConstants.fragmentManager.getBackStackEntryCount() > 1) {
            int nIndex = BaseConstants.fragmentManager.getBackStackEntryCount() - 1;
            FragmentManager.BackStackEntry bsi = BaseConstants.fragmentManager.getBackStackEntryAt(nIndex);
            String strTag = bsi.getName();
            if ((TextUtils.equals(strTag, "com.jalnorio.wtyvideoplayerkit.fragment.AudioPlayerFragment")) && !BaseConstants.audioFragmentIsHidden) {
                FragmentTransaction transaction = BaseConstants.fragmentManager.beginTransaction();
                transaction.detach(BaseConstants.fragmentManager.findFragmentByTag(strTag));
                transaction.commit();
                return;
            }
        }
        if (BaseConstants.isPause) {
            return;
        }

        // Unlike pullScreen, this branch leaves currentScreen unchanged.
        if (BaseConstants.fragmentManager.getBackStackEntryCount() > 1) {

            BaseConstants.fragmentManager.popBackStackImmediate();

            BaseConstants.fragmentManager.popBackStackImmediate(BaseConstants.fragmentManager.getBackStackEntryAt(BaseConstants.fragmentManager
                    .getBackStackEntryCount() - 1).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (BaseConstants.fragmentManager.getBackStackEntryCount() == 1) {
            Fragment f = BaseConstants.fragmentManager.findFragmentByTag(BaseConstants.fragmentManager
                    .getBackStackEntryAt(0).getName());
            if (f instanceof BaseFragment) {
                BaseConstants.currentScreen = (BaseFragment) BaseConstants.fragmentManager
                        .findFragmentByTag(BaseConstants.fragmentManager
                                .getBackStackEntryAt(0).getName());
                pullScreenLast();
            }
        }
    }

    /*
     * 拉出并销毁当前页面
     */
    public static final void pullScreenLast() {

        // Queues a pop of the top entry without updating currentScreen. With a null manager it
        // does nothing.
        if (BaseConstants.fragmentManager != null) {
            BaseConstants.fragmentManager.popBackStack();
        }
    }

    /**
     * Adds a new instance with a back-stack entry but hides it in the same transaction.
     * currentScreen and the root name are left unchanged, and popping that entry later removes the
     * fragment.
     */
    public static final void hideScreen(
            Class<? extends BaseFragment> screenClass, Bundle args) {
        try {
            BaseFragment fragment = screenClass.newInstance();
            if (args == null) {
                args = new Bundle();
            }
            fragment.setArguments(args);
            FragmentTransaction transaction = BaseConstants.fragmentManager
                    .beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(R.id.viewContainer, fragment, fragment.getClass()
                    .getName());
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.hide(fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Added fragments are visible by default, so this works like a push that leaves currentScreen
     * and the root name unchanged.
     */
    public static final void showScreen(
            Class<? extends BaseFragment> screenClass, Bundle args) {
        try {
            BaseFragment fragment = screenClass.newInstance();
            if (args == null) {
                args = new Bundle();
            }
            fragment.setArguments(args);
            FragmentTransaction transaction = BaseConstants.fragmentManager
                    .beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(R.id.viewContainer, fragment, fragment.getClass()
                    .getName());
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.show(fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void setCurrentScreen() {
        if (BaseConstants.fragmentManager != null && BaseConstants.fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry bsi = BaseConstants.fragmentManager.getBackStackEntryAt(BaseConstants.fragmentManager
                    .getBackStackEntryCount() - 1);
            String strTag = bsi.getName();

            Fragment f = BaseConstants.fragmentManager.findFragmentByTag(strTag);
        }
    }

    //替换父容器布局
    public static final void replaceScreen(BaseFragment oldScreen, Bundle args) {
        // Reuses the instance passed in, and adds no back-stack entry, so this replace cannot be
        // undone by popping. Every fragment already in viewContainer is removed.
        try {
            if (args == null) {
                args = new Bundle();
            }
            oldScreen.setArguments(args);
            FragmentTransaction transaction = BaseConstants.fragmentManager.beginTransaction();
            transaction.replace(R.id.viewContainer, oldScreen, oldScreen.getClass().getName());
            transaction.commit();
            setRootScreen(oldScreen.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法名：setRootScreen
     * 功        能：设置跟节点
     *
     * @param screenName void
     */
    public static void setRootScreen(final String screenName) {

        // Each call removes the listener that the previous call added and adds a new one. The
        // listener reads BaseConstants.fragmentManager when it runs, which may be a different
        // manager from the one it was registered on.
        if (BaseConstants.fragmentManager == null) {
            return;
        }

        BaseConstants.fragmentManager.removeOnBackStackChangedListener(rootScreenListener);
        rootScreenListener = new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        if (BaseConstants.fragmentManager == null) {
                            return;
                        }
                        // A count of 0 sets the name of the latest setRootScreen call. Example:
                        // push A, then push B, each calling setRootScreen. Popping B leaves 1
                        // entry, and the root becomes A. Popping A leaves 0, and the root ends as B.
                        if (BaseConstants.fragmentManager.getBackStackEntryCount() == 0) {
                            BaseConstants.CurrentRootScreenName = screenName;
                        }
                        // With exactly one entry, the listener writes that entry's name. Any other
                        // count leaves the root name unchanged.
                        if (BaseConstants.fragmentManager.getBackStackEntryCount() == 1) {
                            BaseConstants.CurrentRootScreenName = BaseConstants.fragmentManager
                                    .getBackStackEntryAt(0).getName();
                        }
                    }
                };
        BaseConstants.fragmentManager.addOnBackStackChangedListener(rootScreenListener);
    }

}
