package com.elterel.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A model object that turns itself into bytes and back (Java serialization), for storage and
 * for passing in an Intent.
 */
public class DSerializableObj implements Serializable {
    private static final long serialVersionUID = 1L;

    public byte[] serial() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(this);
        oos.close();
        return bos.toByteArray();
    }

    public static Object unserial(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return ois.readObject();
        } finally {
            ois.close();
        }
    }
}
