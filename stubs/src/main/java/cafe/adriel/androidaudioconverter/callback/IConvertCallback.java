/*
 * Stand-in for IConvertCallback of AndroidAudioConverter. Not the real package: it is not served
 * here. Told the converted file, or why the conversion failed.
 */
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {

    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
