package com.growthpush.model;

/**
 * Stand-in for the push SDK's environments.
 */
public enum Environment {
    development, production
}
