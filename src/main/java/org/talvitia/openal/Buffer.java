package org.talvitia.openal;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

// PCM sound data read from the bytes of a RIFF/WAVE file
public class Buffer
{
	int channels;
	int rate;
	int bits;
	byte[] data;

	Buffer(byte[] file) throws IOException
	{
		// RIFF stores its numbers little-endian.
		ByteBuffer bytes = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
		if (file.length < 12 || !tag(file, 0).equals("RIFF") || !tag(file, 8).equals("WAVE"))
			throw new IOException("not a RIFF/WAVE file");

		// Each chunk is a 4-byte id and a 4-byte size followed by the body; the loop stops when
		// fewer than 8 bytes remain for a header.
		for (int pos = 12; pos + 8 <= file.length; )
		{
			String id = tag(file, pos);
			int size = bytes.getInt(pos + 4);
			pos += 8;
			if (id.equals("fmt "))
			{
				// Within fmt, channels sit at offset 2, sample rate at 4 and bits per sample at
				// 14.
				channels = bytes.getShort(pos + 2);
				rate = bytes.getInt(pos + 4);
				bits = bytes.getShort(pos + 14);
			}
			else if (id.equals("data"))
			{
				// A size running past the end of the file is cut to the bytes present.
				data = Arrays.copyOfRange(file, pos, Math.min(pos + size, file.length));
			}
			// Bodies are padded to an even length, so a 5-byte chunk advances 6.
			pos += size + (size & 1);
		}
		// A missing fmt or data chunk, or a zero rate, rejects the file.
		if (rate == 0 || data == null) throw new IOException("no fmt or data chunk");
	}

	private static String tag(byte[] file, int pos)
	{
		return new String(file, pos, 4, StandardCharsets.US_ASCII);
	}
}
