package com.bravolin.base.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows one tab fragment at a time in a container: fragments are added once and then only hidden
 * and shown again, so their state survives tab switches.
 */
public class SDFragmentManager {
    private final FragmentManager mFragmentManager;

    public SDFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public FragmentTransaction beginTransaction() {
        return mFragmentManager.beginTransaction();
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(mFragmentManager.getFragments());
    }

    public Fragment findFragmentByTag(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    public void add(int containerId, Fragment fragment) {
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        mFragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public void remove(Fragment... fragments) {
        if (fragments == null || fragments.length == 0) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides every other fragment of the tab map and shows fragment, adding it to containerId under
     * tag the first time.
     */
    public void toggle(int containerId, Map<Integer, Fragment> fragments, Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (fragments != null) {
            for (Fragment other : fragments.values()) {
                if (other != null && other != fragment && other.isAdded() && !other.isHidden()) {
                    transaction.hide(other);
                }
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds fragment hidden, so it is created ahead of its first showing.
     */
    public void preCreateFrg(int containerId, Fragment fragment, String tag) {
        if (fragment == null || fragment.isAdded() || mFragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        mFragmentManager.beginTransaction().add(containerId, fragment, tag).hide(fragment).commitAllowingStateLoss();
    }
}
