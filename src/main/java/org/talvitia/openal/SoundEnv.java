/*
 * Keeps one Buffer per name and the list of live Sources as a process-wide singleton. Sources
 * remove themselves from the list on release, and release clears the buffer cache and drops the
 * singleton, so the next getInstance builds a fresh environment.
 */
package org.talvitia.openal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;

// The engine's OpenAL environment: buffers by name and the sources that play them
public class SoundEnv
{
	private static SoundEnv instance;

	private HashMap<String, Buffer> buffers = new HashMap<String, Buffer>();
	ArrayList<Source> sources = new ArrayList<Source>();

	public static SoundEnv getInstance(Context context)
	{
		if (instance == null) instance = new SoundEnv();
		return instance;
	}

	public Buffer addBuffer(String name, byte[] data) throws IOException
	{
		// A second call with a name already cached returns the first Buffer and ignores the new
		// bytes.
		Buffer buffer = buffers.get(name);
		if (buffer == null)
		{
			buffer = new Buffer(data);
			buffers.put(name, buffer);
		}
		return buffer;
	}

	public Source addSource(Buffer buffer)
	{
		Source source = new Source(this, buffer);
		sources.add(source);
		return source;
	}

	public boolean isSourcesEmpty()
	{
		return sources.isEmpty();
	}

	public void release()
	{
		buffers.clear();
		instance = null;
	}
}
