package app.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.crypto.XorCipher;
import okio.Okio;
import okio.Sink;
import okio.Source;

public interface FileSystem {

    /** A FileSystem backed by the system's file system. */
    FileSystem DEFAULT = new FileSystem() {
        @Override
        public Source source(File file) throws FileNotFoundException {
            return Okio.source(file);
        }

        @Override
        public Sink sink(File file) throws FileNotFoundException {
            try {
                return Okio.sink(file);
            } catch (FileNotFoundException e) {
                // Maybe the parent directory doesn't exist? Try creating it first.
                file.getParentFile().mkdirs();
                return Okio.sink(file);
            }
        }

        @Override
        public Sink appendingSink(File file) throws FileNotFoundException {
            try {
                return Okio.appendingSink(file);
            } catch (FileNotFoundException e) {
                // Maybe the parent directory doesn't exist? Try creating it first.
                file.getParentFile().mkdirs();
                return Okio.appendingSink(file);
            }
        }

        @Override
        public void delete(File file) throws IOException {
            // If delete() fails, make sure it's because the file didn't exist!
            if (!file.delete() && file.exists()) {
                throw new IOException(XorCipher.decodeXor(new byte[] {}, "") + file);
            }
        }

        @Override
        public boolean exists(File file) {
            return file.exists();
        }

        @Override
        public long size(File file) {
            return file.length();
        }

        @Override
        public void rename(File from, File to) throws IOException {
            delete(to);
            if (!from.renameTo(to)) {
                throw new IOException(XorCipher.decodeXor(new byte[] {}, "") + from + XorCipher.decodeXor(new byte[] {}, "") + to);
            }
        }

        @Override
        public void deleteContents(File directory) throws IOException {
            File[] files = directory.listFiles();
            if (files == null) {
                throw new IOException(XorCipher.decodeXor(new byte[] {}, "") + directory);
            }
            for (File file : files) {
                if (file.isDirectory()) deleteContents(file);
                if (!file.delete()) {
                    throw new IOException(XorCipher.decodeXor(new byte[] {}, "") + file);
                }
            }
        }
    };

    /** Read bytes from {@code file}. */
    Source source(File file) throws FileNotFoundException;

    /**
     * Write to {@code file}.
     *
     * @throws FileNotFoundException if the file cannot be created and doesn't already exist.
     */
    Sink sink(File file) throws FileNotFoundException;

    /**
     * Append to {@code file}.
     *
     * @throws FileNotFoundException if the file cannot be created and doesn't already exist.
     */
    Sink appendingSink(File file) throws FileNotFoundException;

    /** Delete {@code file}. Throws if the delete failed. */
    void delete(File file) throws IOException;

    /** Delete all files and subdirectories in {@code directory}. Throws if any delete fails. */
    void deleteContents(File directory) throws IOException;

    /** Returns true if {@code file} exists. */
    boolean exists(File file);

    /** Returns the byte size of {@code file}. */
    long size(File file);

    /** Rename from {@code from} to {@code to}. Throws if deleting {@code to} or the rename failed. */
    void rename(File from, File to) throws IOException;
}
