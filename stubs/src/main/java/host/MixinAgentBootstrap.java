// Bootstrap for the host's Mixin service: names host.MixinAgentService to Mixin's service loader.
package host;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class MixinAgentBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "ender_contract host"; }
    @Override public String getServiceClassName() { return MixinAgentService.class.getName(); }
    @Override public void bootstrap() {}
}
