// Stand-in for the web view wrapper library: settings hook called when the web view is built.
package com.just.agentweb;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    public abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
