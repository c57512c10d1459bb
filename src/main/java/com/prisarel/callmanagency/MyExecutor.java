/*
 * Runs each submitted Runnable on a newly created thread, with no pooling, queuing or limit on the
 * number of threads.
 */
package com.prisarel.callmanagency;

import java.util.concurrent.Executor;

public class MyExecutor implements Executor {
    @Override public void execute(Runnable r) {
        new Thread(r).start(); // 새 스레드에서 Runnable 실행
    }
}
