/* Stand-in for the XUpdate library: the prompt's display settings, handed to the prompter (the app's prompter ignores them). */
package com.xuexiang.xupdate.entity;

public class PromptEntity {
}
