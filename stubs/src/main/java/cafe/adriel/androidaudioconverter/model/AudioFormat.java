/*
 * Stand-in for AudioFormat of AndroidAudioConverter. Not the real package: it is not served here.
 * The format to convert to; the app converts its voice recordings to MP3.
 */
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    MP3
}
