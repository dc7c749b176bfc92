package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue. When the system property "icepack.server" is set (for
 * example http://127.0.0.1:8080), the app's fixed addresses https://shop.example and
 * https://shop-backend.example are sent to that server instead, keeping the path.
 */
public class RequestQueueManager {

    private static final String[] HOSTS = {"https://shop.example", "https://shop-backend.example"};

    private static RequestQueueManager instance;
    private final RequestQueue requestQueue;

    private RequestQueueManager(Context context) {
        // The application context keeps this long-lived singleton from holding on to an Activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                // The property is read on every request, so it can be set after the queue has been
                // created.
                String server = System.getProperty("icepack.server");
                if (server == null || server.isEmpty())
                    return originalUrl;
                for (String host : HOSTS) {
                    if (originalUrl.startsWith(host + "/"))
                        return server + originalUrl.substring(host.length());
                }
                return originalUrl;
            }
        }));
    }

    /**
     * synchronized so two threads calling at once cannot build two queues.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null)
            instance = new RequestQueueManager(context);
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
