// Stands in for the maker's library (com.zw.storage.service), written from the project's callers.
package com.zw.storage.service;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Files kept in a local directory ({@code storage.local.dir}) and served under a web address
 * ({@code storage.web.url}). The database keeps a file's path relative to both ("db url").
 */
@Service
public class StorageService {

    private final Path directory;
    private final String webUrl;

    public StorageService(@Value("${storage.local.dir}") String directory,
                          @Value("${storage.web.url}") String webUrl) {
        this.directory = Paths.get(directory).toAbsolutePath().normalize();
        this.webUrl = webUrl.endsWith("/") ? webUrl : webUrl + "/";
    }

    /** The stored path of a file given by its web address (the web address without its base). */
    public String getDbUrl(String webAccessUrl) {
        if (webAccessUrl.startsWith(webUrl)) {
            return webAccessUrl.substring(webUrl.length());
        }
        String path = webAccessUrl.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /** The web address of a stored path. */
    public String getFullPath(String dbUrl) {
        return webUrl + dbUrl;
    }

    /** Removes the stored file, if it is there. */
    public void deleteFile(String dbUrl) {
        try {
            Files.deleteIfExists(directory.resolve(dbUrl).normalize());
        } catch (IOException e) {
            throw new UncheckedIOException("cannot delete " + dbUrl, e);
        }
    }
}
