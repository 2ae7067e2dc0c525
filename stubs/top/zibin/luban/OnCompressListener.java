// Stand-in for Luban's OnCompressListener: told on the main thread when compression starts, the
// file to use when it is done, or why it failed.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
