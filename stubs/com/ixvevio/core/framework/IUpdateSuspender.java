// Stand-in for com.ixvevio.core.framework.IUpdateSuspender of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.framework;

public interface IUpdateSuspender extends IDisposable {
    boolean isSuspended();

    void setResumeTargetOnClose(boolean resumeTargetOnClose);
}
