// Stand-in for OkGo's FileCallback (see com.lzy.okgo.OkGo): the body saved as destFileName in
// destFileDir.
package com.lzy.okgo.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
  private final String destFileDir;
  private final String destFileName;

  public FileCallback(String destFileDir, String destFileName) {
    this.destFileDir = destFileDir;
    this.destFileName = destFileName;
  }

  @Override
  public File convertResponse(okhttp3.Response response) throws Throwable {
    File dir = new File(destFileDir);
    dir.mkdirs();
    // Unlike OkGo, this stub does not take an empty or null name from the response.
    File file = new File(dir, destFileName);
    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
    }
    return file;
  }
}
