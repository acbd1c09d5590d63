/*
 * Converts a parsed response into the model the callback receives. JsonDataCallWrapper parses the
 * body as ResponseT, read from the implementing class's first generic interface.
 */
package com.cc680.http.processor;

public interface BaseProcessor<ResponseT, ModelT> {
    ModelT onProcessor(ResponseT response);
}
