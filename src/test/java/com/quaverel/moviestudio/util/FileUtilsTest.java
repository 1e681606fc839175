/*
 * Each case gets a fresh TemporaryFolder and places existing files in it. This shows how the
 * FileUtils name helpers pick the lowest free three-digit counter beside the source, and which
 * folders they create.
 */
package com.quaverel.moviestudio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 14: the output names beside the source, each the first free one, and the folders made. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String in(String name)
	{
		return new File(folder.getRoot(), name).getPath();
	}

	@Test
	public void eachNameTakesTheFirstFreeCounter() throws Exception
	{
		String source = in("a.mp4");
		// Nothing exists yet, so the counter starts at 000.
		assertEquals(in("merged-000-a.mp4"), FileUtils.getTargetFileNameMerged(source));
		folder.newFile("merged-000-a.mp4");
		folder.newFile("merged-001-a.mp4");
		// A name built from another source (b) does not use up a counter for a.
		folder.newFile("merged-000-b.mp4");
		// 000 and 001 are taken, so 002 is the first free counter.
		assertEquals(in("merged-002-a.mp4"), FileUtils.getTargetFileNameMerged(source));
		folder.newFile("trimmed-000-a.mp4");
		assertEquals(in("trimmed-001-a.mp4"), FileUtils.getTargetFileNameTrimmed(source));
		folder.newFile("Blur-000-a.mp4");
		assertEquals(in("Blur-001-a.mp4"), FileUtils.getTargetFileNameEffect(source, "Blur-"));
		assertEquals(in("Compressed-000-a.mp4"), FileUtils.getTargetFileNameCompress(source));
		// The base name is cut at the first dot, so a.v2.mp4 becomes a, and the given extension
		// replaces .mp4.
		assertEquals(in("Converted-000-a.avi"), FileUtils.getTargetFileNameConverted(in("a.v2.mp4"), "Converted-", ".avi"));
		folder.newFile("Audio of-000-a.aac");
		assertEquals(in("Audio of-001-a.aac"), FileUtils.getTargetFileNameOfAudio(source));
		folder.newFile("000-a.mp4");
		// Without a prefix, the name starts with the counter.
		assertEquals(in("001-a.mp4"), FileUtils.getTargetFileName(source));
	}

	@Test
	public void frameGrabAndVideoToImagesMakeTheirFolders()
	{
		String source = in("clip.mp4");
		assertEquals(in("Imagesof-000-clip.jpg"), FileUtils.getTargetFileNameFrameGrab(source));
		// The first call also makes the folder "Imagesof clip.mp4".
		assertTrue(new File(in("Imagesof clip.mp4")).isDirectory());
		assertEquals(in("Imagesof-001-clip.jpg"), FileUtils.getTargetFileNameFrameGrab(source));
		// The second call returns counter 001 and makes "Imagesof 000clip.mp4" instead.
		assertTrue(new File(in("Imagesof 000clip.mp4")).isDirectory());
		assertEquals(in("Images_ofclip/Images of clip%05d.png"), FileUtils.getTargetFileNameVideoToImages(source));
		// With Images_ofclip already made, the next call uses Images_of0clip; %05d is the slot for
		// the frame number.
		assertEquals(in("Images_of0clip/Images of clip%05d.png"), FileUtils.getTargetFileNameVideoToImages(source));
		assertTrue(new File(in("Images_of0clip")).isDirectory());
	}
}
