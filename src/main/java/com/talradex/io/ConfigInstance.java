package com.talradex.io;

import com.talradex.domain.Config;

import java.io.Serializable;

/** The config as it is saved between starts. */
public class ConfigInstance implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Config must stay Serializable for this wrapper to be saved.
     */
    private final Config config;

    public ConfigInstance(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }
}
