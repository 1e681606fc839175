package com.quaverel.moviestudio.natives;

import android.util.Log;

/**
 * Thin instance wrappers over the static native methods below, each passing its arguments and the
 * native int result through unchanged. Nothing in this class loads the native library, so it must
 * already be loaded before any call, or the JVM throws UnsatisfiedLinkError.
 */
public class VideoTrimmer {
    /**
     * This function trims a video
     */
    public int trim_(String inputFileName, String outFileName, int startMs, int length) {
        // No range check is done here, so negative or zero start and length values reach the
        // native code as given.
        return trim(inputFileName, outFileName, startMs, length);
    }

    /**
     * This function removes the audio of a video
     */
    public int RemoveAudio_(String inputFileName,String outFileName) {
        return RemoveAudio(inputFileName, outFileName);
    }

    /**
     * this function changes the audio of the video
     */
    public int ChangeThisAudio_(String inputFileName,String AudioFileName,String outFileName) {
        // The three names are joined with no separator, so the logged text runs the paths
        // together.
        Log.i("yes", "command that is build is" + inputFileName + AudioFileName +outFileName);
        // The native method takes the audio path first and the video path second, so the two are
        // passed in the reverse of this wrapper's parameter order. Keep that order if either
        // signature changes.
        return ChangeThisAudio(AudioFileName, inputFileName, outFileName);
    }

    /**
     * This function is to convert video into images
     */
    public int Video_To_Images_(String inputFileName,String outFileName) {
        return VideoToImages(inputFileName, outFileName);
    }

    /**
     * This function converts images to a video
     */
    public void ImagesToVideo_(String inputFileName, int start, String outFileName) {
        // This wrapper returns nothing, and the int from the native call is not passed on to the
        // caller.
        ImagesToVideo(inputFileName, start, outFileName);
    }

    /**
     * This function returns the duration of a video
     */
    public int ReturnTime_(String inputFileName,int start, String outFileName){
        // The start value and output name are forwarded as given, alongside the input file.
        return ReturnTime(inputFileName, start,outFileName);
    }

    /**
     * This function converts video to audio
     */
    public int VideoToAudio_(String inputFileName,String outFileName){
        return VideoToAudio(inputFileName,outFileName);
    }

    /**
     * This function applies mirror effect on a video
     */
    public int MirrorEffect_(String inputFileName, String outFileName){
        return MirrorEffect(inputFileName, outFileName);
    }

    /**
     * This function applies gray scale effect os a video
     */
    public int GrayScaleEffect_(String inputFileName, String outFileName){
        return GrayScaleEffect(inputFileName, outFileName);
    }

    /**
     * This function applies negative effect on a video
     */
    public int NegativeEffect_(String inputFileName, String outFileName){
        return NegativeEffect(inputFileName, outFileName);
    }

    /**
     * This function convert video to a faster video
     */
    public int FastEffect_(String inputFileName, String outFileName){
        return FastEffect(inputFileName, outFileName);
    }

    /**
     * this function converts video to a slow video
     */
    public int SlowEffect_(String inputFileName, String outFileName){
        return SlowEffect(inputFileName, outFileName);
    }

    /**
     * This function adds a blur effect on a video
     */
    public int BlurEffect_(String inputFileName, String outFileName){
        return BlurEffect(inputFileName, outFileName);
    }

    /**
     * This function rotates the video by 90 degree
     */
    public int Rotate90_(String inputFileName, String outFileName){
        return Rotate90(inputFileName, outFileName);
    }

    /**
     * This function rotates the video by 180 degree
     */
    public int Rotate180_(String inputFileName, String outFileName){
        return Rotate180(inputFileName, outFileName);
    }

    /**
     * This function rotates the video by 270 degree
     */
    public int Rotate270_(String inputFileName, String outFileName){
        return Rotate270(inputFileName, outFileName);
    }

    /**
     * This function compresses the video
     */

    public int Compress_(String inputFileName, String outFileName){
        return Compress(inputFileName, outFileName);
    }

    /**
     * This function converts one video from one format to another
     */
    public int Convert_(String inputFileName, String outFileName){
        return Convert(inputFileName, outFileName);
    }

    /**
     * This function concats two videos together
     */
    public int Concat_(String inputFileName0,String inputFileName1 ,String outputFileName){
        // Joins both paths into one "concat:first|second" string, e.g. "/a.mp4" and "/b.mp4" give
        // "concat:/a.mp4|/b.mp4". Neither path is checked for null here, and a null path becomes
        // the text "null" inside the string.
        String inputFileName =  "concat:" + inputFileName0 + "|" + inputFileName1;
        // The native call gets the combined concat string as its first argument and the second
        // path on its own as its second argument, with the output path last.
        return Concat(inputFileName, inputFileName1, outputFileName);
    }

    /**
     * This function trims a video
     *
     * @param inputFileName is the input filename
     * @param outFileName   is the output filename
     * @param startMs       is the start of the trimmed part
     * @param Length        is the length of the trimmed part
     */
    public static native int trim(String inputFileName, String outFileName, int startMs, int Length);

    /***
     * This function removes the audio of a video
     * @param inputFileName is the input Filename
     * @param outFileName is the output Filename
     */
    public static native int RemoveAudio(String inputFileName, String outFileName);

    /**
     * This function changes the audio of a video
     * @param AudioFileName is the File name of the new audio
     * @param inputFileName is the input Filename
     * @param outFileName   is the output Filename
     */
    public static native int ChangeThisAudio(String AudioFileName, String inputFileName, String outFileName);

    /**
     * This function converts a video into images
     * @param inputFileName is the input Filename
     * @param outFileName is the output Filenames
     */
    public static native int VideoToImages(String inputFileName, String outFileName);

    /**
     * This function converts images to video
     * @param inputFileName is the input file name
     * @param outFileName   is the output file name
     */
    public static native int ImagesToVideo(String inputFileName, int start, String outFileName);

    /**
     * It is the function to return the track length
     *
     * @param inputFileName is the input file name
     * @param outFileName   is the output file name
     */
    public static native int ReturnTime(String inputFileName, int start, String outFileName);

    /**
     * This function converts a video to audio
     */
    public static native int VideoToAudio(String inputFileName,String outFileName);

    /**
     * This function applies mirror effect on a video
     */
    public static native int MirrorEffect(String inputFilename, String outFileName);

    /**
     * This function applies gray scale effect on the video
     */
    public static native int GrayScaleEffect(String inputFilename, String outFileName);

    /**
     * This function applies negative effect on the video
     */
    public static native int NegativeEffect(String inputFilename, String outFileName);

    /**
     * This function converts the video to fast video
     */
    public static native int FastEffect(String inputFilename, String outFileName);

    /**
     * This function converts the video to slow video
     */
    public static native int SlowEffect(String inputFilename, String outFileName);

    /**
     * This function applies blur effect on the video
     */
    public static native int BlurEffect(String inputFilename, String outFileName);

    /**
     * This function rotates a video by 90 degree
     */
    public static native int Rotate90(String inputFilename, String outFileName);

    /**
     * This function rotates the video by 180 degree
     */
    public static native int Rotate180(String inputFilename, String outFileName);

    /**
     * This function rotates the video by 270 degree
     */
    public static native int Rotate270(String inputFilename, String outFileName);

    /**
     * This function compresses the video
     */
    public static native int Compress(String inputFilename, String outFileName);

    /**
     * This function converts one video format to another
     */
    public static native int Convert(String inputFilename, String outFileName);

    /**
     * This function concatenates videos
     */
    public static native int Concat(String inputFileName0,String inputFileName1, String outputFileName);

}
