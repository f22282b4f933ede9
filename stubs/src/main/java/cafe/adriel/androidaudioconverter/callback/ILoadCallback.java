/*
 * Stand-in for ILoadCallback of AndroidAudioConverter (cafe.adriel.androidaudioconverter). Not the
 * real package: it is not served here. Told whether the converter's FFmpeg could be loaded.
 */
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {

    void onSuccess();

    void onFailure(Exception error);
}
