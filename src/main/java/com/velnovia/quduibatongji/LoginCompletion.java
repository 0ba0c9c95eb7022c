/*
 * Callback receiving a login's user model and error message together.
 */
package com.velnovia.quduibatongji;

public interface LoginCompletion {
    void completion(UserModel userModel, String errorMessage);
}
