// Stand-in for the web view wrapper library: settings marker type.
package com.just.agentweb;

public interface IAgentWebSettings {
}
