// Stand-in for AgentWeb's PreAgentWeb (see AgentWeb.java): the built AgentWeb before its first page.
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb mAgentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        mAgentWeb.ready();
        return this;
    }

    public AgentWeb go(String url) {
        return mAgentWeb.go(url);
    }
}
