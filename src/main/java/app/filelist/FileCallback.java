/*
 * Declares callbacks for a result code with error text, a progress position against a total, and
 * free text messages.
 */
package app.filelist;

public interface FileCallback {

    public void onResult(int iRet, String strError);

    public void onProgress(float fPos, float fTotal);

    public void onMessage(String strMessage);
}
