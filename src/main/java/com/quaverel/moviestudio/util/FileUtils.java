/*
 * Builds output paths for media operations from a source file path, placing each result in the
 * source's own directory. Most methods list the sibling files whose names match a prefix or the
 * source name. They then try a zero-padded counter from 0 upward until the candidate name is
 * absent from that listing, and return its full path without creating the file. The frame-grab and
 * video-to-images variants also create a directory beside the source. The image-sequence variant
 * returns a path with a %05d placeholder in place of a single file name.
 */
package com.quaverel.moviestudio.util;

import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /**
     * For source .../clip.mp4 this returns .../000-clip.mp4; if 000-clip.mp4 and 001-clip.mp4
     * already exist, the loop returns .../002-clip.mp4.
     */
    @SuppressWarnings("deprecation")
	public static String getTargetFileName(String source)
    {
        // getAbsoluteFile makes a bare relative name like clip.mp4 resolve against the working
        // directory, so getParentFile has a directory to list.
        final File f = new File(source).getAbsoluteFile();
        final String name = f.getName();
        // Every candidate built below ends with the source name, so listing only such names is
        // enough for the collision check.
        final String[] files = f.getParentFile().list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return (filename != null) && filename.endsWith(name);
            }
        });
        int i = 0;
        final List<String> list = Arrays.asList(files);
        while(true)
        {
            // %03d pads the counter to three digits, so 0 gives 000 and 7 gives 007; past 999 it
            // widens to 1000.
            final String trial = String.format("%03d", i++) + "-" + name;
            if(!list.contains(trial))
            	return new File(f.getParent(), trial).getPath();
        }
    }
    
    /**
     * Returns .../Imagesof-NNN-<base>.jpg in the source's directory, for example
     * Imagesof-000-holiday.jpg for holiday.mp4, and creates a directory named "Imagesof <name>"
     * beside the source as a side effect.
     */
    @SuppressWarnings("deprecation")
	public static String getTargetFileNameFrameGrab(String source)
    {
        final File f = new File(source).getAbsoluteFile();
        final String name = f.getName();
    	Log.i("yes", "Filenemme"+name);
        final String Extension=".jpg";
        final String[] files = f.getParentFile().list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return (filename != null) && filename.startsWith("Imagesof-") 
                		&& filename.endsWith(filename);
            }
        });
        int i = 0;
        final List<String> list = Arrays.asList(files);
        String Direct=f.getParent() + "/Imagesof "+name;
        
        File direct = new File(Direct);
        if(!direct.exists()) {
             direct.mkdir(); 
        }
        else
        {
        	// This branch advances the counter once to name the alternative directory, so the file
        	// counter below then starts at 001 instead of 000.
        	direct=new File(f.getParent()+"/Imagesof "+String.format("%03d", i++) +name);
        	direct.mkdir();
       
            
        }
      
        // Splitting on a literal dot keeps the text before the first dot, so my.clip.mp4 becomes
        // my.jpg, and a name without a dot is kept whole.
        String FileN= name.split("\\.")[0];
        FileN=FileN+Extension;
	    while (true)
        { 
            final String trial ="Imagesof-" + String.format("%03d", i++) + "-" + FileN;
            if (!list.contains(trial)){
            	Log.i("yes", "file that is comping is"+new File(f.getParent(), trial).getPath());
            	return new File(f.getParent(), trial).getPath();
            }
        }

    }  
    
    /**
     * Uses the same counter scheme with a merged- prefix: for a.mp4 it returns the first free name
     * among merged-000-a.mp4, merged-001-a.mp4 and so on.
     */
    public static String getTargetFileNameMerged(String source)
    {
        final File f = new File(source).getAbsoluteFile();
        final String name = f.getName();
        final String[] files = f.getParentFile().list(new FilenameFilter() {
        		@Override
                public boolean accept(File dir, String filename) {
                return (filename != null) && filename.startsWith("merged-") &&
                		filename.endsWith(name);
            }
        });
        int i = 0;
        final List<String> list = Arrays.asList(files);
        while(true)
        {
            final String trial ="merged-" + String.format("%03d", i++) + "-" + name;
            if(!list.contains(trial)) 
            	return new File(f.getParent(), trial).getPath();
        }
    }  
    
    /**
     * Uses the same counter scheme with a trimmed- prefix, for example trimmed-000-clip.mp4.
     */
    public static String getTargetFileNameTrimmed(String source)
    {
        final File f = new File(source).getAbsoluteFile();
        final String name = f.getName();
        final String[] files = f.getParentFile().list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return (filename != null) && filename.startsWith("trimmed-") &&
                		filename.endsWith(name);
            }
        });
        int i = 0;
        final List<String> list = Arrays.asList(files);
        while(true)
        {
            final String trial ="trimmed-" + String.format("%03d", i++) + "-" + name;
            if(!list.contains(trial))
           	return new File(f.getParent(), trial).getPath();
        }
    }
    
    /**
     * Creates a new directory beside the source and returns a frame-pattern path inside it, for
     * clip.mp4 ending in Images_ofclip/Images of clip%05d.png.
     */
    @SuppressWarnings("deprecation")
	public static String getTargetFileNameVideoToImages(String source)
    {
        final File f = new File(source).getAbsoluteFile();
        final String name = f.getName();
        final String[] files = f.getParentFile().list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return (filename != null) && filename.startsWith("Images of") &&
                    filename.endsWith(name);
            }
        });

        int i = 0;
        final List<String> list = Arrays.asList(files);

        String Direct=f.getParent() + "/Images_of";
        
        // The base name is the text before the first dot, so clip.mp4 gives clip.
        String Filename= name.split("\\.")[0];
        File direct = new File(Direct+Filename);
    
        // try the plain directory name first, then numbered ones until a free one is found
        while(true)
        {
        	if(!direct.exists()) {
                direct.mkdir();
                Log.i("file", "creating dir"+direct.getPath());
        		break;
        	}
        	// Numbered fallbacks put the counter before the base name, giving Images_of0clip,
        	// Images_of1clip and so on, and %01d adds no padding.
        	direct = new File(Direct+String.format("%01d", i++)+Filename);
			Log.i("file", "dir is already created "+direct.getPath());
        	if(!direct.exists()) {
        		break;
        	}
        }
        
        // A numbered directory found free inside the loop is created only here, because the plain
        // name is the only one the loop creates before its break.
        if (!direct.exists()) {
        	direct.mkdir(); 
        	Log.i("file", "dir is already created "+" in outside while loop"+direct.getPath());
        }
        
        // The %05d stays literal in the returned path, because string concatenation does no
        // formatting.
        final String trial = "Images of " +Filename +"%05d.png";
        Log.i("yes2","Direct"+direct);
        return new File(direct, trial).getPath();
    }

    
    /**
     * Returns Compressed-NNN-<name> in the source's directory, taking the first counter from 000
     * that is not already listed.
     */
    @SuppressWarnings("deprecation")
	public static String getTargetFileNameCompress(String source)
    {
        final File f = new File(source).getAbsoluteFile();
        final String name = f.getName();
        final String[] files = f.getParentFile().list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return (filename != null) && filename.startsWith("Compressed-") && filename.endsWith(name);
            }
        });

        int i = 0;
        final List<String> list = Arrays.asList(files);

        while (true)
        {
            final String trial ="Compressed-" + String.format("%03d", i++) + "-" + name;
            if (!list.contains(trial))
            	return new File(f.getParent(), trial).getPath();
        }
    }
    
    /**
     * EffectName is joined straight to the counter with no separator, so EffectName "blur-" with
     * clip.mp4 first tries blur-000-clip.mp4.
     */
    @SuppressWarnings("deprecation")
	public static String getTargetFileNameEffect(String source,String EffectName)
    {
        final File f = new File(source).getAbsoluteFile();
        final String name = f.getName();
        final String[] files = f.getParentFile().list(new FilenameFilter() {
            
            public boolean accept(File dir, String filename) {
                return (filename != null) && filename.startsWith(EffectName) && filename.endsWith(name);
            }
        });
        int i = 0;
        final List<String> list = Arrays.asList(files);

        while (true)
        {
            final String trial =EffectName + String.format("%03d", i++) + "-" + name;
            if (!list.contains(trial))
            	return new File(f.getParent(), trial).getPath();
        }
    }
    /**
     * Replaces the extension with Ext, so clip.mp4 with EffectName "conv-" and Ext ".avi" first
     * tries conv-000-clip.avi; Ext is appended verbatim and must carry its own dot.
     */
    @SuppressWarnings("deprecation")
	public static String getTargetFileNameConverted(String source,String EffectName,String Ext)
    {
        final File f = new File(source).getAbsoluteFile();
        final String name = f.getName();
        Log.i("yes", "Filenemme"+name);
        
        final String[] files = f.getParentFile().list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return (filename != null) && filename.startsWith(EffectName) && filename.endsWith(filename);
            }
        });
        int i = 0;
        final List<String> list = Arrays.asList(files);   
      String NewFileName= name.split("\\.")[0];
      NewFileName=NewFileName+Ext;
        while (true)
        {
            final String trial =EffectName + String.format("%03d", i++) + "-" + NewFileName;         
            if (!list.contains(trial))
            	return new File(f.getParent(), trial).getPath();
        }
    }
    
    /**
     * Names an .aac output beside the source as Audio of-NNN-<base>.aac, for example Audio
     * of-000-song.aac for song.mp4, moving the counter past any name already listed.
     */
    @SuppressWarnings("deprecation")
   	public static String getTargetFileNameOfAudio(String source)
       {
           final File f = new File(source).getAbsoluteFile();
           final String name = f.getName();
           Log.i("yes", "Filenemme"+name);
           final String Extension=".aac";
           final String[] files = f.getParentFile().list(new FilenameFilter() {
               public boolean accept(File dir, String filename) {
                   return (filename != null) && filename.startsWith("Audio of-") 
                   		&& filename.endsWith(filename);
               }
           });
           int i = 0;
           final List<String> list = Arrays.asList(files);
         String NewFileName= name.split("\\.")[0];
         NewFileName=NewFileName+Extension;
           while (true)
           { 
               final String trial ="Audio of-" + String.format("%03d", i++) + "-" + NewFileName;
               if (!list.contains(trial)){
               	return new File(f.getParent(), trial).getPath();
               }
           }

       }
}
