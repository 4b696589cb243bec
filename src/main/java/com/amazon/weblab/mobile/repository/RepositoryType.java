package com.amazon.weblab.mobile.repository;

/** Where a repository keeps its backup. */
public enum RepositoryType {
    /**
     * The only backup kind; backups go to a file.
     */
    FILE
}
