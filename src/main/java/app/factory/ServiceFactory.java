/*
 * Function0 whose invoke builds an object chosen by type: a configured logging Retrofit client,
 * one of several fragments, a notification manager, a preference store, a network detector or an
 * IO coroutine scope. Every call to invoke creates a fresh object, except type 7, which returns
 * whatever NXNetworkDetector.getInstance supplies.
 */
package app.factory;

import com.callalin.tfdc.R;
import com.callalin.tfdc.TCApplication;
import com.callalin.tfdc.a2s.NXA2SLogRetrofit;
import com.callalin.tfdc.network.NXNetworkDetector;
import com.callalin.tfdc.notification.TCLocalNotificationManager;
import com.callalin.tfdc.pref.TCPref;
import com.callalin.tfdc.ui.base.TCMetaAdapter;
import com.callalin.tfdc.ui.factory.FactoryFragment;
import com.callalin.tfdc.ui.factory.FactoryResearchFragment;
import com.callalin.tfdc.ui.factory.TCResearchThumnailFragment;
import com.callalin.tfdc.ui.library.LibraryFragment;
import com.callalin.tfdc.ui.more.MoreFragment;
import com.callalin.tfdc.ui.myinfo.MyinfoFragment;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class ServiceFactory implements Function0 {

    // Selects which object invoke() creates.
    public final int type;

    public ServiceFactory(int type) {
        this.type = type;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                NXA2SLogRetrofit logRetrofit = new NXA2SLogRetrofit();
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl("https://public.api.example/");
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Body-level HTTP logging is attached only in debug builds. It is added before
                // JsonRequestInterceptor, and OkHttp runs application interceptors in the order
                // they were added, so the log shows each request before that interceptor handles
                // it.
                if (TCApplication.Companion.isDebug()) {
                    final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                    httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
                    if (!builder.interceptors().contains(httpLoggingInterceptor)) {
                        builder.addInterceptor(httpLoggingInterceptor);
                    }
                }
                builder.addInterceptor(new JsonRequestInterceptor(0));
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // callTimeout bounds the whole call, including retries and redirects, while the
                // read and write timeouts bound each single I/O wait; all three are 10 seconds.
                builder.callTimeout(10L, timeUnit);
                builder.readTimeout(10L, timeUnit);
                builder.writeTimeout(10L, timeUnit);
                logRetrofit.retrofit = retrofitBuilder.client(builder.build()).build();
                return logRetrofit;
            case 1:
                return new MyinfoFragment();
            case 2:
                return new FactoryFragment();
            case 3:
                return new LibraryFragment();
            case 4:
                return new MoreFragment();
            case 5:
                return new TCLocalNotificationManager();
            case 7:
                return NXNetworkDetector.getInstance();
            case 8:
                // Each call returns a separate scope backed by Dispatchers.IO, so cancelling one
                // leaves the others running.
                return CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
            case 9:
                return new TCPref("tfdc_pref");
            case 10:
                return new FactoryResearchFragment();
            case 11:
                // Type 11 and the default branch build the same thumbnail fragment (160f, 2,
                // RESEARCH) and differ only in the title and empty-state string resources.
                return TCResearchThumnailFragment.Companion.newInstance(160.0F, 2, TCMetaAdapter.ViewType.RESEARCH, R.string.label_factory_fallback_section_title, R.string.factory_list_fallback_empty);
            // Type 6 and any unlisted value, such as 12 or -1, land here and yield the
            // research-search fallback fragment.
            default:
                return TCResearchThumnailFragment.Companion.newInstance(160.0F, 2, TCMetaAdapter.ViewType.RESEARCH, R.string.research_search_fallback_section_title, R.string.research_search_fallback_empty);
        }
    }
}
