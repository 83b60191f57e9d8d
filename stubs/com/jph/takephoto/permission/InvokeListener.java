package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/**
 * Stand-in for the TakePhoto library's permission hook, written for this project because the
 * library is not served here. Asked before each call on the TakePhoto proxy is made.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
