package com.wellara.sharedlibrary.crash;

import com.wellara.sharedlibrary.logging.Logger;

// Logs an uncaught exception and flushes the log before handing it to the previous default handler.
public class CrashHandler implements Thread.UncaughtExceptionHandler {


    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Captures whatever handler is default when this is constructed. Construct it before
     * installing it as the default, or it captures and calls itself.
     */
    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }


    /**
     * Flushes before delegating because the previous handler may end the process and lose buffered
     * log lines.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {

        Logger.logUncaught(t, e);
        Logger.flush();

        defaultHandler.uncaughtException(t, e);

    }


}
