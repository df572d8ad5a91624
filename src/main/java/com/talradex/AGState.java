package com.talradex;

/**
 * The tests see NotReady before init and after shutdown, InProgress while init runs, then Ready or
 * Failed.
 */
public enum AGState {
    APIGuardStateNotReady,
    APIGuardStateInProgress,
    APIGuardStateReady,
    APIGuardStateFailed
}
