/*
 * Tests the context-bound callbacks. With an Activity or a Fragment, they show loading through the
 * RequestLoading that ServerTest installs, answer on the main thread and dismiss loading. Once the
 * Activity is finishing or the Fragment is detached, isIntercept is still asked but the answer is
 * dropped. An Application context gets its answer with no loading.
 */
package tellebex.common.api_client_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tellebex.common.api_client_lib.callback.context.PojoContextResponse;
import tellebex.common.api_client_lib.callback.context.ResultContextResponse;
import tellebex.common.api_client_lib.data.Params;
import tellebex.common.api_client_lib.json.JSONResp;
import tellebex.common.api_client_lib.request.InvokeClient;

/**
 * Callbacks tied to an Activity or a Fragment.
 */
public class ContextResponseTest extends ServerTest {
    /**
     * Records what it is given, whether on the main thread, and that an answer came.
     */
    private static class ActivityResponse extends ResultContextResponse {
        /**
         * Synchronized, as entries may be added off the test thread while the test reads them.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());

        ActivityResponse(android.content.Context context) {
            super(context, true);
        }

        @Override
        public boolean isIntercept(int actionId) {
            events.add("asked");
            // Logs the question and then keeps the base decision, so asked shows that the callback
            // was reached even when the answer is then dropped.
            return super.isIntercept(actionId);
        }

        @Override
        public void onResponseSuccess(int actionId, JSONResp json) {
            // The trailing true or false tells whether the callback ran on the main looper.
            events.add("success " + json.getResult().data() + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public void onResponseFailure(int actionId, int errorCode, String errorMsg) {
            events.add("failure");
        }
    }

    private static List<String> call(ActivityResponse response) throws InterruptedException {
        InvokeClient.with(GetApi.class).newInvoke(new Params()).execute(response);
        // Waits only for asked, since a dropped answer adds nothing after it.
        await(() -> response.events.contains("asked"));
        return response.events;
    }

    @Test
    public void activityResponseShowsLoadingAnswersOnMainAndIsDroppedOnceFinishing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        answer("{\"code\":0,\"data\":\"x\"}");
        ActivityResponse response = new ActivityResponse(activity);
        InvokeClient.with(GetApi.class).newInvoke(new Params()).execute(response);
        // Loading is shown during execute itself, before any answer arrives.
        assertEquals(Collections.singletonList(activity), loading);
        await(() -> response.events.size() == 2);
        assertEquals(Arrays.asList("asked", "success x true"), response.events);
        assertEquals(Arrays.asList(activity, "dismiss"), loading);

        activity.finish();
        answer("{\"code\":0,\"data\":\"x\"}");
        // The finishing Activity is still asked, but no success is logged.
        assertEquals(Collections.singletonList("asked"), call(new ActivityResponse(activity)));
        // showLoading is still called for it, and no dismiss is logged by the time asked arrives.
        assertEquals(Arrays.asList(activity, "dismiss", activity), loading);
    }

    @Test
    public void aContextThatIsNoActivityAnswersWithoutLoading() throws Exception {
        answer("{\"code\":1,\"msg\":\"no\"}");
        // An Application context is not an Activity; the failure still comes, after asked.
        List<String> events = call(new ActivityResponse(RuntimeEnvironment.getApplication()));
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList("asked", "failure"), events);
        // No showLoading and no dismiss happen for a non-Activity context.
        assertTrue(loading.isEmpty());
    }

    @Test
    public void fragmentResponseIsDroppedOnceTheFragmentIsDetached() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commit();
        // Runs the add now, so the Fragment is attached before the request is made.
        activity.getSupportFragmentManager().executePendingTransactions();
        List<Object> got = Collections.synchronizedList(new ArrayList<>());
        // The key name picks data.name, which is parsed into the String type argument.
        PojoContextResponse<String> response = new PojoContextResponse<String>(fragment, true, "name") {
            @Override
            public boolean isIntercept(int actionId) {
                got.add("asked");
                return super.isIntercept(actionId);
            }

            @Override
            public void onResponsePojo(int actionId, String name) {
                got.add(name);
            }
        };
        answer("{\"code\":0,\"data\":{\"name\":\"tom\"}}");
        InvokeClient.with(GetApi.class).<String>newInvoke(new Params()).executePojo(response);
        await(() -> got.size() == 2);
        assertEquals(Arrays.asList("asked", "tom"), got);
        // Loading is shown with the Fragment's Activity and dismissed after the answer.
        assertEquals(Arrays.asList(activity, "dismiss"), loading);

        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
        // Applies the detach at once, before the second request.
        activity.getSupportFragmentManager().executePendingTransactions();
        answer("{\"code\":0,\"data\":{\"name\":\"tom\"}}");
        InvokeClient.with(GetApi.class).<String>newInvoke(new Params()).executePojo(response);
        // The third entry is asked only; the second answer is not delivered.
        await(() -> got.size() == 3);
        assertEquals(Arrays.asList("asked", "tom", "asked"), got);
    }
}
