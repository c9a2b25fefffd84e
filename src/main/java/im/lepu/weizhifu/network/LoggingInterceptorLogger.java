package im.lepu.weizhifu.network;

import com.orhanobut.logger.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends the HTTP log lines of OkHttp's logging interceptor to the app's Logger.
 */
public class LoggingInterceptorLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Logger.d(message);
    }
}
