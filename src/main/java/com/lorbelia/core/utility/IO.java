/*
 * Saves and loads one object per file with Java serialization. Both methods print the stack trace
 * and delete the file on the exceptions they catch, so a file that failed to read or write is
 * removed rather than left for the next call.
 */
package com.lorbelia.core.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IO
{
	public static <T> T deserialize(Class<T> type, final File f)
	{
		if (!f.exists())
			return null;
		try(FileInputStream fis = new FileInputStream(f))
		{
			// A missing file and a failed read both yield null. A stored object of another type
			// fails in cast, and the file is deleted like a corrupt one.
			return type.cast(new ObjectInputStream(fis).readObject());
		}
		catch(ClassNotFoundException | IOException | ClassCastException e)
		{
			e.printStackTrace();
			f.delete();
			return null;
		}
	}
	
	public static <T> boolean serialize(final T object, final File f)
	{
		try(FileOutputStream fos = new FileOutputStream(f))
		{
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.close();
			return true;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			// A partly written file is removed, so a later deserialize sees no file and returns
			// null.
			f.delete();
			return false;
		}
	}
}
