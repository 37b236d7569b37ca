/*
 * Contract for a sample source that is read step by step until it ends.
 */
package app.media;

public interface Track
{
    boolean readSample();
    
    boolean isEnded();
    
    long getTimeUs();
    
    void flush();
    
    void release();
}
