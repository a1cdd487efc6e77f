package com.bravolin.material.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.dt.abm.testing.Await;

import org.robolectric.Robolectric;

/**
 * What the material screen tests share: opening a screen the way a link or a tap does (the route
 * from a host activity, then the activity it started), and finding what a screen shows.
 */
public final class MaterialScreens {

    private MaterialScreens() {
    }

    /** A plain activity to navigate from. */
    public static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Takes the route from host and creates the screen it started. */
    public static Activity open(Activity host, Postcard route) {
        route.navigation(host);
        return next(host);
    }

    /** Creates the screen the activity started last (after a route's interceptors or a tap). */
    public static Activity next(Activity from) {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(target, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of this type under root (depth first), or null. */
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A view of the home page itself with this id (not one of the cards in its tab area fl_topic). */
    public static View own(Activity page, int id) {
        View found = own(page.findViewById(android.R.id.content), id);
        if (found == null) {
            throw new AssertionError("the page has no view " + id);
        }
        return found;
    }

    private static View own(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup && view.getId() != com.bravolin.material.R.id.fl_topic) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = own(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list shown under the view with this id, laid out so that its rows exist. */
    public static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        MaterialTesting.layOut(list);
        return list;
    }

    /** Waits until the list, laid out, has a row showing exactly this text; returns that text view. */
    public static android.widget.TextView row(RecyclerView list, String text) {
        Await.until(() -> {
            MaterialTesting.layOut(list);
            return com.bravolin.user.testing.UserTesting.textView(list, text) != null;
        });
        MaterialTesting.layOut(list); // the window's own layout pass may have recycled the rows
        return com.bravolin.user.testing.UserTesting.textView(list, text);
    }

    /** The number of rows a list holds (0 while its page has not added it, or it has no adapter). */
    public static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
