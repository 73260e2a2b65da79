/*
 * Lets other objects receive this activity's onActivityResult calls, either for one request code
 * or, with a null code, for every code. Listeners are held through WeakReference, so a listener
 * that has been garbage-collected stops being called, and its stale entry is removed the next time
 * remove or notify walks that set. Code-specific listeners are called before the unattached ones.
 * Every method that touches the listener sets is synchronized on the activity.
 */
package restaurant.guru.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class RegisterableForResultActivity extends AppCompatActivity {

    public interface OnActivityResult {
        void onRegisteredActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Maps each request code to its listener set; a set is created the first time a listener is
     * added for that code.
     */
    private Map<Integer, Set<WeakReference<OnActivityResult>>> listeners = new HashMap<>();
    private Set<WeakReference<OnActivityResult>> unattachedListeners = new HashSet<>();

    public synchronized void addOnActivityResultListener(Integer requestCode, OnActivityResult listener) {
        Set<WeakReference<OnActivityResult>> listenerSet;
        if (requestCode != null) {
            listenerSet = listeners.get(requestCode);
            if (listenerSet == null) {
                listenerSet = new HashSet<>();
                listeners.put(requestCode, listenerSet);
            }
        } else {
            listenerSet = unattachedListeners;
        }

        // WeakReference compares by identity, so adding the same listener twice stores two entries
        // and calls it twice.
        listenerSet.add(new WeakReference<>(listener));
    }

    public synchronized void removeOnActivityResultListener(Integer requestCode, OnActivityResult listener) {
        Set<WeakReference<OnActivityResult>> listenerSet;
        if (requestCode != null)
            listenerSet = listeners.get(requestCode);
        else
            listenerSet = unattachedListeners;
        if (listenerSet != null) {
            Iterator<WeakReference<OnActivityResult>> it = listenerSet.iterator();
            while (it.hasNext()) {
                OnActivityResult result = it.next().get();
                // Removes every entry that points to this listener, compared by reference, and
                // also drops cleared references found on the way.
                if (result == null || result == listener)
                    it.remove();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A listener registered for this code and also as unattached is called twice,
        // code-specific first.
        notifyCallbacks(listeners.get(requestCode), requestCode, resultCode, data);
        notifyCallbacks(unattachedListeners, requestCode, resultCode, data);
    }

    private synchronized void notifyCallbacks(Set<WeakReference<OnActivityResult>> listenerSet, int requestCode, int resultCode, Intent data) {
        if (listenerSet != null) {
            Iterator<WeakReference<OnActivityResult>> it = listenerSet.iterator();
            while (it.hasNext()) {
                OnActivityResult result = it.next().get();
                // Removing through the iterator lets cleared references be purged while the set is
                // being walked.
                if (result != null)
                    result.onRegisteredActivityResult(requestCode, resultCode, data);
                else
                    it.remove();
            }
        }
    }
}
