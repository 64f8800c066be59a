package com.elterel.modules.component;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of GlideRequests.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
